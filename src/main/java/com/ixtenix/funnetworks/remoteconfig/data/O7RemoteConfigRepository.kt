package com.ixtenix.funnetworks.remoteconfig.data

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixtenix.funnetworks.concurrency.O7Dispatchers
import com.ixtenix.funnetworks.remoteconfig.data.mapping.toDomainModel
import com.ixtenix.funnetworks.remoteconfig.data.model.RemoteConfigData
import com.ixtenix.funnetworks.remoteconfig.domain.RemoteConfigRepository
import com.ixtenix.funnetworks.remoteconfig.domain.model.RemoteConfig
import com.ixtenix.funnetworks.remoteconfig.domain.model.RemoteConfigEvent
import com.ixtenix.funnetworks.ui.event.LiveDataEvent
import com.ixtenix.funnetworks.util.Logger
import com.ixtenix.funnetworks.util.Util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Repository responsible for all data related to Remote config, it's local cache and general logic (init,
 * response handling).
 */
internal class O7RemoteConfigRepository(context: Context) : RemoteConfigRepository {

    private val _eventsObservable = LiveDataEvent<RemoteConfigEvent>()
    override val eventsObservable: LiveData<RemoteConfigEvent> = _eventsObservable

    /**
     * Keeps the application context because this repository may outlive any activity.
     */
    internal val context: Context = context.applicationContext

    private val scope = CoroutineScope(O7Dispatchers.other)

    private var cache : MutableLiveData<RemoteConfig>? = null
    private var rawCache : MutableLiveData<String>? = null


    private val initLock = java.lang.Object()
    @Volatile
    private var initFinished = false

    init {
        // start init when class is constructed
        initFromCache()
    }

    override fun getRawResponse(blockingCall: Boolean): LiveData<String> {
        // return raw response
        if (blockingCall){
            ensureInitIsDone()
        }

        return getRawCache()
    }

    override fun getConfig(blockingCall: Boolean): LiveData<RemoteConfig> {
        // return parsed response
        if (blockingCall){
            ensureInitIsDone()
        }

        return getCache()
    }

    override fun processNetworkResponse(json: String) {
        // Waits for the disk cache first so a later disk load is less likely to overwrite this
        // newer response.
        ensureInitIsDone()

        // parse from json and store in rawResponse and model

        // performed blocking (runBlocking) on the calling thread
        runBlocking {
            val model: RemoteConfig? = withContext(O7Dispatchers.other) {
                try {
                    Util.JSONStringToObj(json, RemoteConfigData::class.java).toDomainModel(context)
                } catch (e: java.lang.Exception) {
                    Logger.error("Error while parsing remote config", e)

                    // invalid json leaves the model empty
                    null
                }
            }

            // The raw JSON is kept even when parsing failed, and the parsed config then keeps its
            // previous value. Only a parsed response is stored on disk for the next start.
            setRawResponse(json)
            model?.let {
                Util.storeData(context, "jsonResponse", json)
                setConfig(it)
            }

            // The event carries a null model when the JSON could not be parsed.
            _eventsObservable.postValue(RemoteConfigEvent.NetworkUpdate(json, model))
        }
    }

    /**
     * Checks if [initFinished] is true. If not, method will block until it is, at most 2 seconds.
     */
    private fun ensureInitIsDone(){
        if (!initFinished){
            Logger.error("*****\n\n Remote config it's called before its loaded! \n\n*****")

            // wait for init to finish locally when config/rawResponse is called
            try {
                synchronized(initLock) {
                    // Waits at most 2000 ms. If the cache load has not finished by then, the
                    // caller continues with whatever the caches hold, possibly no value. Checked
                    // again under the lock, so a load that finished meanwhile is not waited for.
                    if (!initFinished) {
                        initLock.wait(2000)
                    }
                }
            }catch (t: Throwable){
                Logger.error("getConfig()", t)
            }
        }
    }

    private fun initFromCache(){
        // if there is a file on disk, return it async
        // post it to rawCache and individual params to config (if not null)

        scope.launch {
            loadFile()?.let {data ->
                setRawResponse(data.first)
                setConfig(data.second)
            }

            // Set even when loadFile returned null, so blocked callers are released when there is
            // no stored response.
            initFinished = true
            synchronized(initLock) {
                initLock.notifyAll()
            }
        }
    }

    internal suspend fun loadFile(): Pair<String, RemoteConfig>? {
        return withContext(O7Dispatchers.io){
            try {
                if (Util.haveData(context, "jsonResponse")){
                    val json = Util.retrieveData(context, "jsonResponse")

                    // parse from json and store in rawResponse and model
                    json.let { jsonResponse ->
                        val response = Util.JSONStringToObj(jsonResponse, RemoteConfigData::class.java)
                        val remoteConfig = response.toDomainModel(context)


                        return@withContext Pair(
                            jsonResponse,
                            remoteConfig
                        )
                    }
                }
            }catch (t: java.lang.Exception){
                Logger.error("Error loading file cache for remote config", t)
            }

            // Returns null when nothing is stored or when reading or parsing throws.
            return@withContext null
        }
    }

    internal fun setConfig(config : RemoteConfig) {
        getCache(config).let {cache ->
            if (config != cache.value){
                cache.postValue(config)
            }
        }
    }

    internal fun setRawResponse(json : String) {
        getRawCache(json).let {cache ->
            if (json != cache.value){
                cache.postValue(json)
            }
        }
    }

    private fun getCache(initData: RemoteConfig? = null): MutableLiveData<RemoteConfig> {
        // The first call creates the LiveData seeded with initData. Every later call returns that
        // same instance and ignores its argument.
        return cache ?: synchronized(this) {
            cache ?: createLiveData(initData).also { cache = it }
        }
    }

    private fun getRawCache(initData: String? = null): MutableLiveData<String> {
        return rawCache ?: synchronized(this) {
            rawCache ?: createLiveData(initData).also { rawCache = it }
        }
    }

    private fun <T>createLiveData(data : T?) : MutableLiveData<T> {
        return data?.let {
            // With null data the LiveData has no value, so observers are not called until
            // something is posted.
            MutableLiveData(it)
        } ?: MutableLiveData()
    }
}
