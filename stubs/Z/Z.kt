// Stand-in: the view-model creation extras kept across recreation.
package Z

import androidx.lifecycle.viewmodel.CreationExtras

class d_2(val extras: CreationExtras)
