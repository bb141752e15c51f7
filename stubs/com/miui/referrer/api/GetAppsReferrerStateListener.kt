// Stand-in for Xiaomi's GetApps install referrer library (not served by the registries): only the
// callback type that the AppsFlyer SDK's classes implement, so that they load. The SDK looks for
// GetAppsReferrerClient itself, which is absent, and then skips the Xiaomi referrer.
package com.miui.referrer.api

interface GetAppsReferrerStateListener
