// Stand-in: a pending job the activity only holds.
package p0

class e
