// Stand-in: an update helper the activity only holds.
package M2

class d_2
