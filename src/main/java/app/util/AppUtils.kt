/*
 * Shared static helpers, exposed to Java through @JvmStatic, plus an abstract base for buffer
 * decoders. The task helpers form one flow: submitTask and completedTask produce TaskImpl
 * instances, awaitTask and awaitTaskTimeout block a worker thread on a latch until a task
 * finishes, and getTaskResult turns a finished task into its value or an exception. parseResponse
 * checks a JSON response envelope and hands its data field to extractRequestData, which picks one
 * field by request type; both report every failure as PluginException. The other helpers wrap
 * Android, WebView, Flutter channel and protobuf calls and keep no state apart from the available
 * field.
 */
package app.util

import assertions.Assertions
import blocking.BlockingTaskCallback
import checks.Preconditions
import codec.DefaultFactory
import core.DispatchRunnable
import core.FontRequest
import coroutines.CoroutineContextType
import coroutines.CoroutineElement
import coroutines.CoroutineKey
import coroutines.EmptyContext
import coroutines.FoldOperation
import datasource.DataSpec
import decoder.DecodeInput
import emoji.EmojiConfig
import emoji.FontProviderConfig
import emoji.SignatureHelperApi28
import engine.EngineRegistry
import errors.ErrorCodes
import http.HttpRequest
import httpbody.PlaceholderBody
import media.DecodeResult
import messaging.ErrorBuilder
import messenger.BinaryMessenger
import messenger.MessageCodec
import plugin.PluginException
import support.Checks
import support.EmptyCallback
import tasks.CancelListener
import tasks.FailureListener
import tasks.ListenerEntry
import tasks.Task
import tasks.TaskExecutors
import tasks.TaskImpl
import webkit.ApiFeature
import webkit.Feature
import webkit.WebViewFeatures
import webview.HttpAuthCallbackAdapter
import webview.HttpAuthHandlerApi
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log
import io.flutter.plugins.GeneratedPluginRegistrant
import java.net.HttpURLConnection
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject
import com.google.protobuf.ByteString
import java.nio.ByteBuffer

/**
 * Subclasses supply decodeBuffer; decode checks the input buffer's layout before delegating to it.
 */
abstract class AppUtils {

    // Companion object to hold static-like methods and variables
    companion object{
        /**
         * Nullable flag that stays null until some caller assigns it; nothing in this class reads
         * it.
         */
        @JvmField
        var available: Boolean? = null
        @JvmStatic
        fun completedTask(result: Any?): TaskImpl<*> {
            val task = TaskImpl<Any>()
            task.setResult(result)
            return task
        }
        @JvmStatic
        fun addContext(e:CoroutineElement, coroutineContext: CoroutineContextType):CoroutineContextType {
            // The check is by identity: only the shared empty instance short-circuits, and the
            // element alone becomes the whole context; any other context is folded, starting from
            // the element.
            if(coroutineContext===EmptyContext.instance){
                return e
            }
            return coroutineContext.fold(e, FoldOperation(1))
        }
        @JvmStatic
        @Throws(PluginException::class)
        fun parseResponse(requestType: Int, statusCode: Int, content: String): String {
            // A 200 status is required before the body is parsed; the body must carry a "code"
            // string, and "OK" is the only code that counts as success.
            return try {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    val result = JSONObject(content)
                    val code = result.getString("code")
                    if ("OK" == code) {
                        if (result.has("data")) {
                            // The data value is read as a string and parsed again as JSON by
                            // extractRequestData, whose PluginException passes straight through; a
                            // success without data yields an empty string.
                            extractRequestData(requestType, result.getString("data"))
                        } else ""
                    } else {
                        // A non-OK code requires a "message" field too; a missing one ends in the
                        // JSONException branch below.
                        throw PluginException(
                            ErrorCodes.fromResponse(code, result.getString("message"))
                        )
                    }
                } else {
                    // Any status other than 200 fails without looking at the body, e.g. 500 gives
                    // an HTTP error whose message ends in 500 and whose detail is
                    // "requestType:<type>".
                    val errorBuilder = ErrorCodes.httpError.newBuilder().apply {
                        message = "请求失败$statusCode"
                        detail = "requestType:$requestType"
                    }
                    throw PluginException(errorBuilder.build())
                }
            } catch (e: JSONException) {
                // Only JSON errors land here, such as malformed content or a missing "code"; the
                // raw content is kept in the detail.
                val errorBuilder = ErrorCodes.parseError.newBuilder().apply {
                    message = e.message
                    detail = "content: $content"
                }
                throw PluginException(errorBuilder.build())
            }
        }

        @JvmStatic
        @Throws(PluginException::class)
        fun extractRequestData(requestType: Int, data: String): String {
            return try {
                val jsonObject = JSONObject(data)

                // Each known request type reads exactly one field: 100 gives deviceId, 1201 tags,
                // 1202 alias, and 1205 turns the boolean status into "on" or "off". A missing or
                // mistyped field raises JSONException, handled below.
                when (requestType) {
                    100 -> jsonObject.getString("deviceId")
                    1201 -> jsonObject.getString("tags")
                    1202 -> jsonObject.getString("alias")
                    1205 -> {
                        if (jsonObject.getBoolean("status")) {
                            "on"
                        } else {
                            "off"
                        }
                    }

                    else -> {
                        // Unknown types fail even when the data is valid JSON, e.g. type 999 gives
                        // "unknown request type 999".
                        val errorBuilder = ErrorCodes.parseError.newBuilder().apply {
                            message = "unknown request type $requestType"
                            detail = "data : $data"
                        }
                        throw PluginException(errorBuilder.build())
                    }
                }
            } catch (e: JSONException) {
                val errorBuilder = ErrorCodes.parseError.newBuilder().apply {
                    message = e.message
                    detail = "data : $data"
                }
                throw PluginException(errorBuilder.build())
            }
        }

        @JvmStatic
        fun setUniqueSpan(
            editable: SpannableStringBuilder,
            span: Any,
            start: Int,
            end: Int
        ) {
            // Remove existing spans of the same type on the same range and flags
            val spans = editable.getSpans(start, end, span.javaClass)
            // getSpans returns every span of this class that overlaps the range, but only one with
            // exactly the same start, end and SPAN_EXCLUSIVE_EXCLUSIVE flags is removed;
            // overlapping spans of the same class stay in place.
            for (existingSpan in spans) {
                if (editable.getSpanStart(existingSpan) == start &&
                    editable.getSpanEnd(existingSpan) == end &&
                    editable.getSpanFlags(existingSpan) == Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                ) {
                    editable.removeSpan(existingSpan)
                }
            }

            // Set the new span
            editable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun awaitTask(task: Task<*>): Any? {
            // Blocking on the main thread is refused before anything else, because the latch wait
            // below would freeze the UI.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("Must not be called on the main application thread")
            }

            Checks.checkWorkerThread()
            Checks.checkNotNull(task, "Task must not be null")

            // A task that is already complete is resolved at once, without registering any
            // listener.
            if (task.isComplete()) {
                return getTaskResult(task)
            } else {
                val blockingTaskCallback = BlockingTaskCallback()
                val executor = TaskExecutors.listenerExecutor
                // The same callback is registered for success, failure and cancellation, so the
                // latch is released whichever way the task ends.
                task.addOnSuccessListener(executor, blockingTaskCallback)
                val taskImpl = task as TaskImpl<*>
                // The failure and cancel listeners go directly into the TaskImpl listener queue,
                // each followed by flushListeners; this path assumes the task is a TaskImpl.
                taskImpl.listenerQueue.add(ListenerEntry(executor, blockingTaskCallback as FailureListener))
                taskImpl.flushListeners()
                taskImpl.listenerQueue.add(ListenerEntry(executor, blockingTaskCallback as CancelListener))
                taskImpl.flushListeners()

                // Waits with no time limit; the outcome is read from the task afterwards, not from
                // the callback.
                blockingTaskCallback.latch.await()
                return getTaskResult(task)
            }
        }

        @JvmStatic
        @Throws(
            InterruptedException::class,
            ExecutionException::class,
            TimeoutException::class
        )
        fun awaitTaskTimeout(task: Task<*>, timeout: Long): Any? {
            // The timeout is always in seconds, e.g. timeout 5 waits at most five seconds.
            val unit: TimeUnit = TimeUnit.SECONDS

            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalStateException("Must not be called on the main application thread")
            }

            Checks.checkWorkerThread()
            Checks.checkNotNull(task, "Task must not be null")
            Checks.checkNotNull(unit, "TimeUnit must not be null")

            if (task.isComplete()) {
                return getTaskResult(task)
            } else {
                val blockingTaskCallback = BlockingTaskCallback()
                val executor = TaskExecutors.listenerExecutor
                task.addOnSuccessListener(executor, blockingTaskCallback)
                val taskImpl = task as TaskImpl<*>
                taskImpl.listenerQueue.add(ListenerEntry(executor, blockingTaskCallback as FailureListener))
                taskImpl.flushListeners()
                taskImpl.listenerQueue.add(ListenerEntry(executor, blockingTaskCallback as CancelListener))
                taskImpl.flushListeners()

                // await returns false when the time runs out before the latch is released, which
                // becomes a TimeoutException; the task itself keeps running.
                if (blockingTaskCallback.latch.await(timeout, unit)) {
                    return getTaskResult(task)
                } else {
                    throw TimeoutException("Timed out waiting for Task")
                }
            }
        }

        @JvmStatic
        fun submitTask(executor: Executor, callable: Callable<*>): TaskImpl<*> {
            Checks.checkNotNull(executor, "Executor must not be null")
            val task = TaskImpl<Any>()
            // The task is returned at once while the runnable, which holds both the task and the
            // callable, runs on the executor.
            executor.execute(DispatchRunnable(27, task, callable))
            return task
        }

        @JvmStatic
        fun checkFromToIndex(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before ordering, e.g. (2, 5, 4) throws IndexOutOfBoundsException,
            // (3, 2, 5) then fails the require with IllegalArgumentException, and (0, 0, 0)
            // passes.
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException(
                    "fromIndex: $fromIndex, toIndex: $toIndex, size: $size"
                )
            }
            require(
                fromIndex <= toIndex
            ) { "fromIndex: $fromIndex > toIndex: $toIndex" }
        }


        @JvmStatic
        fun findEmojiFontProvider(context: Context): EmojiConfig? {
            var config: EmojiConfig? = null
            // On API 28 and above a separate helper reads the package signatures; older versions
            // use the plain EmptyCallback.
            val packageManagerCompat: EmptyCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SignatureHelperApi28()
            } else {
                EmptyCallback()
            }

            val packageManager: PackageManager = context.packageManager
            Preconditions.checkNotNull(
                packageManager,
                "Package manager required to locate emoji font provider"
            )
            var providerInfo: ProviderInfo? = null
            val fontProviderIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            // Lists all content providers that answer the emoji font action; flags 0 applies no
            // extra filter.
            val resolveInfos: List<ResolveInfo> =
                packageManager.queryIntentContentProviders(fontProviderIntent, 0)
            for (resolveInfo in resolveInfos) {
                val info: ProviderInfo? = resolveInfo.providerInfo
                // Only a provider whose app carries FLAG_SYSTEM is accepted, and the first match
                // wins; without one the method returns null.
                if (info != null && info.applicationInfo != null && info.applicationInfo.flags and
                    ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM
                ) {
                    providerInfo = info
                    break
                }
            }
            var fontRequest: FontRequest? = null
            if (providerInfo != null) {
                try {
                    val signatures: Array<Signature> =
                        packageManagerCompat.getSignatures(packageManager, providerInfo.packageName)
                    // All signatures of the provider package go into one certificate list, which
                    // is wrapped as the single entry of the outer list that FontRequest takes.
                    val certs = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        certs.add(signature.toByteArray())
                    }
                    val certList = Collections.singletonList(certs)
                    fontRequest = FontRequest(
                        providerInfo.authority,
                        providerInfo.packageName,
                        "emojicompat-emoji-font",
                        certList,
                        null,
                        null
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    // If the package cannot be found, the error is logged, fontRequest stays null
                    // and the method returns null.
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }
            if (fontRequest != null) {
                config = EmojiConfig(
                    FontProviderConfig(
                        context, fontRequest
                    )
                )
            }
            return config


        }

        @JvmStatic
        fun escapeBytes(input: ByteString): String {
            // Capacity starts at the input size, the minimum output length, since each byte
            // produces one to four characters.
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val c = input.byteAt(i).toInt()
                // Control bytes with a C-style escape, the backslash and both quote characters
                // each get a two-character escape.
                when (c) {
                    '\u0007'.code -> builder.append("\\a")
                    '\b'.code -> builder.append("\\b")
                    '\t'.code -> builder.append("\\t")
                    '\n'.code -> builder.append("\\n")
                    '\u000B'.code -> builder.append("\\v")
                    '\u000C'.code -> builder.append("\\f")
                    '\r'.code -> builder.append("\\r")
                    '\\'.code -> builder.append("\\\\")
                    '\''.code -> builder.append("\\'")
                    '\"'.code -> builder.append("\\\"")
                    else -> {
                        // Only printable ASCII characters are printed as-is.
                        if (c >= 0x20 && c <= 0x7e) {
                            builder.append(c.toChar())
                        } else {
                            // Other bytes become a three-digit octal escape; the masks keep the
                            // digits in range even for negative bytes, e.g. 0x1B gives \033 and
                            // byte -1 gives \377.
                            builder.append('\\')
                            builder.append(('0'.code + ((c ushr 6) and 0x3)).toChar())
                            builder.append(('0'.code + ((c ushr 3) and 0x7)).toChar())
                            builder.append(('0'.code + (c and 0x7)).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }
        @JvmStatic
        fun createRtpDataSpec(port: Int): DataSpec {
            return DataSpec(
                Uri.parse(String.format(Locale.US, "rtp://0.0.0.0:%d", port)), 1,
                null, Collections.emptyMap(), 0, -1,
                null, 0
            )
        }
        @JvmStatic
        fun isFeatureSupported(feature: String): Boolean {
            // Touch the feature holder before reading the shared feature set
            WebViewFeatures.firstFeature
            // Several ApiFeature entries can share a name, so every match is collected, and each
            // entry is cast to ApiFeature for the comparison.
            val features = Collections.unmodifiableSet(ApiFeature.allFeatures)
            val relevantFeatureSet = HashSet<Feature>()
            for (featureEnv in features) {
                if ((featureEnv as ApiFeature).featureName == feature) {
                    relevantFeatureSet.add(featureEnv)
                }
            }

            // An unrecognised name fails loudly instead of reporting false.
            if (relevantFeatureSet.isEmpty()) {
                throw RuntimeException("Unknown feature $feature")
            }

            for (featureEnv in relevantFeatureSet) {
                // Support from either the framework or the WebView is enough, so a feature counts
                // if any matching entry passes either check.
                if (featureEnv.isSupportedByFramework() || featureEnv.isSupportedByWebView()) {
                    return true
                }
            }

            return false
        }
        @JvmStatic
        fun getContextElementOrNull(e:CoroutineElement, k:CoroutineKey<*>):CoroutineContextType? {
            // When the key matches, the element is dropped and the empty context is returned;
            // otherwise the element is returned unchanged.
            return if (e.key==k) EmptyContext.instance else e
        }
        @JvmStatic
        fun getContextElement(e:CoroutineElement, k:CoroutineKey<*>):CoroutineElement? {
            // Returns the element only when its key matches, else null.
            return if (e.key==k) e else null
        }
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: Task<*>): Any? {
            // The success check comes first, then cancellation, so a canceled task never reaches
            // ExecutionException; any other failure wraps the task's exception.
            return if (task.isSuccessful()) {
                task.getResult()
            } else if ((task as TaskImpl<Any>).canceled) {
                throw CancellationException("Task is already canceled")
            } else {
                throw ExecutionException(task.getException())
            }
        }


        @JvmStatic
        fun registerGeneratedPlugins(engine: EngineRegistry) {
            try {
                // The registrant is found by reflection, and invoke gets a null receiver because
                // registerWith is a static method taking the engine.
                val registrationMethod = GeneratedPluginRegistrant::class.java.getDeclaredMethod("registerWith", EngineRegistry::class.java)
                registrationMethod.invoke(null, engine)
            } catch (e: Exception) {
                // Any failure, whether the method is missing or throws, is only logged, so startup
                // continues without the generated plugins.
                Log.e("GeneratedPluginsRegister","Tried to automatically register plugins with FlutterEngine ($engine) but could not find or invoke the GeneratedPluginRegistrant.")
                Log.e("GeneratedPluginsRegister","Received exception while registering", e)
            }
        }
        @JvmStatic
        fun setUpHttpAuthHandler(binaryMessenger: BinaryMessenger, api: HttpAuthHandlerApi?)
        {

            val codecSource = api?.registrar
            // The API's own registrar codec is used when there is one; otherwise the default codec
            // is used.
            val codec: MessageCodec = if (api != null && codecSource != null ) codecSource.codec() else DefaultFactory(3)
            var channelSetupW: ErrorBuilder = ErrorBuilder(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.useHttpAuthUsernamePassword", codec, null,23)
            // With a non-null api each of the three channels gets an adapter with its own index
            // (0, 1 and 2, in channel order); a null api clears all three handlers.
            if (api != null) {
                channelSetupW.setMessageHandler(HttpAuthCallbackAdapter(api,0));
            } else {
                channelSetupW.setMessageHandler(null);
            }
            var channelSetupC: ErrorBuilder = ErrorBuilder(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.cancel", codec, null,23)
            if (api != null) {
                channelSetupC.setMessageHandler(HttpAuthCallbackAdapter(api,1));
            } else {
                channelSetupC.setMessageHandler(null);
            }
            var channelSetupP: ErrorBuilder = ErrorBuilder(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.proceed", codec, null,23)
            if (api != null) {
                channelSetupP.setMessageHandler(HttpAuthCallbackAdapter(api,2));
            } else {
                channelSetupP.setMessageHandler(null);
            }

        }
        @JvmStatic
        fun HttpRequest.withHeaders(): HttpRequest =
            newBuilder().apply {
                // Only the body is replaced: the placeholder keeps the original content type and
                // length but not the content, and the rest of the request is copied by newBuilder.
                body = PlaceholderBody(this@withHeaders.body.contentType(), this@withHeaders.body.contentLength())
            }.build()
        @JvmStatic
        fun buildErrorDetails(e: Throwable): ArrayList<String?> {
            // Always three entries in a fixed order: the exception text, its simple class name,
            // then its cause together with the full stack trace.
            val errorDetails = ArrayList<String?>(3)
            errorDetails.add(e.toString())
            errorDetails.add(e.javaClass.simpleName)
            errorDetails.add("Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e))
            return errorDetails
        }
    }

    abstract fun decodeBuffer(input: DecodeInput, buffer: ByteBuffer): DecodeResult
    /**
     * Decodes the given input. Its data buffer must be array-backed and start at
     * position and array offset zero.
     */
    open fun decode(input: DecodeInput): DecodeResult {
        val source = input.data
        // Rejects any buffer that is not array-backed or not at position and array offset zero.
        Assertions.checkArgument(
            source.position() == 0 && source.hasArray() && source.arrayOffset() == 0
        )
        // The same buffer object is passed on, so a subclass can index its backing array from
        // zero.
        return this.decodeBuffer(input, source)
    }
}
