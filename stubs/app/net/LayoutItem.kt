// Stand-in: the base of the update screen's layout items.
package app.net

abstract class LayoutItem
