// Stand-in: the advertising id, handed on to Play services' AdvertisingIdClient (a is the id).
package I0

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class a_2(@JvmField val a: String?) {
    companion object {
        @JvmStatic fun a(context: Context) = a_2(AdvertisingIdClient.getAdvertisingIdInfo(context).id)
    }
}
