// Stand-in: the enum whose entries SwitchLambda case 0 picks by index.
package app.reflect

enum class Entry { DEFAULT, FIRST, SECOND }
