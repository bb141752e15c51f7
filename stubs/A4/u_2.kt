// Stand-in: the base of the Custom Tabs service connection.
package A4

import android.content.ServiceConnection

abstract class u_2 : ServiceConnection
