package com.melteno.data

import android.app.Application
import com.melteno.common.model.di.dispatcherModule
import com.melteno.common.model.di.scopeModule
import com.melteno.eventusecase.di.eventDataModule
import com.melteno.statistics.di.statisticsDataModule
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import org.junit.After
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * The data modules as the app's Koin graph builds them (DataStores in this test's files dir), with
 * the three base URLs pointed at a loopback server and a scope whose launched work a test can await.
 */
abstract class DataGraphTest {
    protected lateinit var app: Application
    protected lateinit var pkg: String
    protected lateinit var koin: Koin
    protected val scope = CoroutineScope(SupervisorJob())
    /** path -> (status, body); unknown paths answer 404. */
    protected val responses = ConcurrentHashMap<String, Pair<Int, String>>()
    protected val hits = ConcurrentHashMap<String, Int>()
    private lateinit var koinApp: KoinApplication
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    protected val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun startGraph() {
        app = RuntimeEnvironment.getApplication()
        pkg = app.packageName
        server.createContext("/") { ex ->
            hits.merge(ex.requestURI.path, 1) { a, b -> a + b }
            val (code, body) = responses[ex.requestURI.path] ?: (404 to "")
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        koinApp = koinApplication {
            androidContext(app)
            modules(dispatcherModule, scopeModule, statisticsDataModule, eventDataModule, module {
                single<CoroutineScope> { scope }
                single(named("topRevenueURL")) { "$base/toprevenue" }
                single(named("eventConfigURL")) { "$base/event/" }
                single(named("taichiBaseURL")) { "$base/taichi/" }
            })
        }
        koin = koinApp.koin
    }

    /** Waits for everything launched on the graph's scope so far. */
    protected suspend fun settle() = scope.coroutineContext[Job]!!.children.toList().joinAll()

    @After
    fun stopGraph() {
        scope.cancel()
        koinApp.close()
        server.stop(0)
    }
}
