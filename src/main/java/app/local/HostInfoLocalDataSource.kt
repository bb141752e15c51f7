package app.local

/** The hosts known on this device. */
class HostInfoLocalDataSource
