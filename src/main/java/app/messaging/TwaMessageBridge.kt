/*
 * Connects a web page shown in a Trusted Web Activity to native code through a Custom Tabs
 * post-message channel. Constructing it binds to the Chrome Custom Tabs service, and navigation
 * event 2 then asks the session for a channel to origin. Each incoming string is decoded as
 * TwaMessage JSON and dispatched on messageType. Requests that expect an answer get a TwaMessage
 * back through postMessage, with the same messageId and a RECEIVE_ type. Channel requests and
 * sends need session to be non-null; while it is null they are only logged.
 */
package app.messaging

import app.net.Breadcrumbs

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope

import bet.twa.LauncherActivity

import browser.BrowserSession
import browser.PostMessageHandler
import browser.SessionConnection

import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.net.pushToken

import androidx.browser.trusted.TrustedWebActivityIntentBuilder

import model.TwaMessage

import kotlinx.serialization.json.Json

import kotlinx.coroutines.launch

class TwaMessageBridge(val activity: LauncherActivity, val origin: Uri, val myTrustedWebActivityIntentBuilder: TrustedWebActivityIntentBuilder, val scope: LifecycleCoroutineScope) : PostMessageHandler() {

    /**
     * Read lazily, so getAppPrefs runs on first use and not during construction; it supplies
     * advertInfo_3, partnerAdvertInfo and notificationPermission, and is passed to
     * LocaleHelper.applyLocale.
     */
    val preferences: SharedPreferences by lazy {
        activity.getAppPrefs()
    }

    /**
     * Not assigned in this class; until something sets it, every send and channel request only
     * logs a failure.
     */
    var session: BrowserSession? = null
    var channelOpened: Boolean = false
    var serviceConnection: ServiceConnection? = null
    /**
     * ignoreUnknownKeys lets the page send fields TwaMessage lacks without a decode failure;
     * encodeDefaults makes replies include properties still at their default values.
     */
    val messageBus = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    init {
        val connection = SessionConnection(1, this)
        connection.context = activity.applicationContext
        var intent = Intent("android.support.customtabs.action.CustomTabsService")
        val chromePackage = "com.android.chrome"
        if (!TextUtils.isEmpty(chromePackage)) {
            intent.setPackage(chromePackage)
        }
        // BIND_AUTO_CREATE starts the service if it is not running, and BIND_WAIVE_PRIORITY keeps
        // this binding from raising the service process's priority.
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE or Context.BIND_WAIVE_PRIORITY)
    }

    /**
     * Only event code 2 requests a channel, and every other code is ignored; the outcome is true,
     * false (refused or RemoteException) or null when there is no session, and anything but true
     * is logged.
     */
    override fun onNavigationEvent(navigationEvent: Int) {
        when (navigationEvent) {
            2 -> {
                val session = this.session
                val channelRequested = if (session != null) {
                    val args = Bundle()
                    var extras: Bundle? = null

                    var result = false

                    try {
                        val extrasArgs = Bundle()
                        if (origin != null) {
                            extrasArgs.putParcelable("target_origin", origin)
                        }
                        val sessionId: PendingIntent? = session.sessionId
                        if (sessionId != null) {
                            extrasArgs.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId)
                        }
                        // The with-extras request is chosen only when the bundle gained at least
                        // one entry, such as target_origin or the session id.
                        if (extrasArgs.isEmpty.not()) {
                            extras = extrasArgs
                            args.putAll(extrasArgs)
                        }
                        val callback = session.callback
                        val service = session.service

                        result = if (extras != null) {
                            service.requestPostMessageChannelWithExtras(callback, origin, args)
                        } else {
                            service.requestPostMessageChannel(callback, origin)
                        }
                    } catch (e: RemoteException) {
                        // the request counts as failed
                    }
                    result
                } else {
                    null
                }
                if (channelRequested != true) {
                    Breadcrumbs.log("PostMessageService: CANNOT REQUEST POST MESSAGE CHANNEL")
                }
            }
        }
    }

    /**
     * Malformed JSON is logged and dropped with no reply, and an unknown messageType is ignored
     * silently. Only REQUEST_PUSH_TOKEN answers from a coroutine, so its reply can arrive after
     * replies to later messages; the other types run synchronously here.
     */
    override fun onMessage(message: String) {
        val wrappedMessage = try {
            messageBus.decodeFromString(TwaMessage.serializer(), message)
        } catch (e: Exception) {
            Breadcrumbs.log("PostMessageService: CANNOT DESERIALIZE POST MESSAGE $message Exception: $e")
            return
        }
        when (wrappedMessage.messageType) {
            "REQUEST_PUSH_TOKEN" -> {
                Breadcrumbs.log("PostMessageService: REQUEST_PUSH_TOKEN")

                scope.launch {
                    // If the lifecycle scope is cancelled before pushToken returns, no reply is
                    // sent; a null token would be sent as the text "null" by toString.
                    val token = pushToken()
                    val response = messageBus.encodeToString(
                        TwaMessage.serializer(),
                        TwaMessage(
                            data = mapOf(
                                "token" to token.toString(),
                            ),
                            messageId = wrappedMessage.messageId,
                            messageType = "RECEIVE_PUSH_TOKEN",
                        ),
                    )
                    postMessage(response)
                }
            }
            "REQUEST_ADVERT_INFO" -> {
                Breadcrumbs.log("PostMessageService: REQUEST_ADVERT_INFO")

                val appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity)
                val advertInfo = preferences.getString("advertInfo_3", "")
                val googleAccountAdId = try {
                    // Any exception, such as Play services being unavailable, yields an empty id,
                    // so no gps_adid is added.
                    AdvertisingIdClient.getAdvertisingIdInfo(activity).id
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // The appendix is built even when the ad id is empty. Example: ad id "" and
                // partner "&p=2" give "&p=2"; ad id "X" and no partner give "&gps_adid=X".
                var googleAccountAdIdAppendix = googleAccountAdId?.takeIf { it.isNotEmpty() }?.let { "&gps_adid=$it" } ?: ""
                val partnerAdvertInfo = preferences.getString("partnerAdvertInfo", "")
                if (partnerAdvertInfo?.isNotEmpty() == true) {
                    googleAccountAdIdAppendix += partnerAdvertInfo
                }
                var resultAdvertInfo = advertInfo

                // The appendix is used only when advertInfo is non-empty. Example: "a=1", ad id
                // "X" and partner "&p=2" give "a=1&gps_adid=X&p=2"; an empty advertInfo stays
                // empty.
                if (googleAccountAdIdAppendix.isNotEmpty() && advertInfo?.isNotEmpty() == true) {
                    resultAdvertInfo = advertInfo + googleAccountAdIdAppendix
                }

                val channel = try {
                    val packageManager = activity.packageManager
                    // A missing meta-data bundle or CHANNEL key, or a non-string value, throws and
                    // falls back to the bare name. Example: CHANNEL "x" gives "com.example.app-x".
                    val appInfo = packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData["CHANNEL"] as String
                    if (appInfo.isEmpty()) {
                        "com.example.app"
                    } else {
                        "com.example.app-$appInfo"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    "com.example.app"
                }

                val response = messageBus.encodeToString(
                    TwaMessage.serializer(),
                    TwaMessage(
                        data = mapOf(
                            "appsflyer_id" to appsFlyerUid.toString(),
                            "appsflyer_package" to channel.toString(),
                            "advertInfo" to resultAdvertInfo.toString(),
                        ),
                        messageId = wrappedMessage.messageId,
                        messageType = "RECEIVE_ADVERT_INFO",
                    ),
                )
                postMessage(response)
            }
            "SET_TWA_LANG" -> {
                Breadcrumbs.log("PostMessageService: SET_TWA_LANG")

                // A missing or empty lang is ignored, and this type never sends a reply.
                val lang = wrappedMessage.data?.get("lang")
                if (lang?.isNotEmpty() == true) {
                    app.net.LocaleHelper.applyLocale(activity, lang, preferences)
                }
            }
            "OPEN_TWA_SYSTEM_SETTING" -> {
                Breadcrumbs.log("PostMessageService: OPEN_TWA_SYSTEM_SETTING")

                // From API 26 the APP_PACKAGE extra is used; older versions get app_package and
                // app_uid.
                val isOreoOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                val intent = if (isOreoOrNewer) {
                    Intent("android.settings.APP_NOTIFICATION_SETTINGS").apply {
                        putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
                    }
                } else {
                    Intent().apply {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("app_package", activity.packageName)
                        putExtra("app_uid", activity.applicationInfo.uid)
                    }
                }
                // Needed because the settings screen is started as a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
            "REQUEST_PUSH_PERMISSION_STATUS" -> {
                Breadcrumbs.log("PostMessageService: REQUEST_PUSH_PERMISSION_STATUS")

                val requestedPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                // On API 33 and up, the result is notDetermined until the notificationPermission
                // flag is true, then denied or granted by the runtime check; below 33 it is always
                // granted. Example: API 34, flag true, permission denied gives "denied".
                val permission = if (requestedPermission && preferences.getBoolean("notificationPermission", false).not()) {
                    "notDetermined"
                } else if (requestedPermission && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    "denied"
                } else {
                    "granted"
                }

                val response = messageBus.encodeToString(
                    TwaMessage.serializer(),
                    TwaMessage(
                        data = mapOf(
                            "status" to permission,
                        ),
                        messageId = wrappedMessage.messageId,
                        messageType = "RECEIVE_PUSH_PERMISSION_STATUS",
                    ),
                )
                postMessage(response)
            }
        }
    }

    /**
     * A failed validation is only logged; messaging carries on unchanged.
     */
    override fun onRelationshipValidationResult(relation: Int, requestedOrigin: Uri, result: Boolean) {
        if (!result) {
            Breadcrumbs.log("PostMessageService: CANNOT VALIDATE RELATIONSHIP $relation")
        }
    }

    /**
     * Sends are serialized on session.lock. Any result other than 0 is logged: null when there is no
     * session, and -2 on RemoteException.
     */
    fun postMessage(value: String) {
        val session = this.session
        val result = if (session != null) {
            val args = Bundle()
            val sessionId: PendingIntent? = session.sessionId
            if (sessionId != null) {
                args.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId)
            }
            synchronized(session.lock) {
                try {
                    session.service.postMessage(session.callback, value, args)
                } catch (e: RemoteException) {
                    // sending failed
                    -2
                }
            }
        } else {
            null
        }
        if (result != 0) {
            Breadcrumbs.log("PostMessageService: CANNOT SEND POST MESSAGE $value result: $result")
        }
    }

    /**
     * Data is empty and messageId is null, since this message answers no request; if session is
     * still null, it is only logged like any other send.
     */
    override fun initMessageBus() {
        val initMessage = messageBus.encodeToString(TwaMessage.serializer(), TwaMessage(data = emptyMap(), messageId = null, messageType = "TWA_MESSAGE_BUS_INIT"))
        postMessage(initMessage)
    }
}
