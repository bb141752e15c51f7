package app.net

/** Marks the application-level component. */
interface AppInjector

/** Marks a binding of the application component. */
interface ComponentInjector
