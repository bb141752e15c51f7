// Stand-in: the receiver type of registerUnit.
package W3

class I_2
