/*
 * Maps route paths to activity class names and resolves service interfaces to cached
 * implementation instances, both read from a registry asset by init. Router2.init must run before
 * build().navigate() or find().get(). init and get take the same Router2 lock. A separate Router
 * object keeps a list of interceptors per type, and a caller can take the first non-null answer
 * from that list in place of its default object.
 */
package router

import android.app.Application
import android.content.Context
import android.content.Intent
import com.misano.library.utils.ActivityStackManager

/**
 * The registry of the @Router activities and @Service implementations. DRouter's build plugin
 * would generate this table; here it is the data file assets/drouter/registry, one entry a line:
 * `router <path> <activity class>` or `service <function class> <implementation class> [alias]`.
 */
object Router2 {
    private class ServiceEntry(val function: String, val implementation: String, val alias: String?)

    private lateinit var app: Application
    private val routes = mutableMapOf<String, String>()
    private val services = mutableListOf<ServiceEntry>()
    /**
     * Service instances are keyed by implementation class name, so functions registered to the
     * same implementation share one object.
     */
    private val instances = mutableMapOf<String, Any>()

    /**
     * Reads the registry; a later call (a new process in tests) reads it again and drops the
     * cached service instances.
     */
    @JvmStatic
    fun init(application: Application) = synchronized(this) {
        app = application
        routes.clear()
        services.clear()
        instances.clear()
        // Lines with fewer than three tokens, lines starting with #, and unknown kinds are
        // skipped. For a repeated router path the later line wins, while repeated services all
        // stay listed in file order.
        application.assets.open("drouter/registry").bufferedReader().useLines { lines ->
            lines.map { it.trim().split(Regex("\\s+")) }.filter { it.size >= 3 && !it[0].startsWith("#") }
                .forEach {
                    when (it[0]) {
                        "router" -> routes[it[1]] = it[2]
                        "service" -> services.add(ServiceEntry(it[1], it[2], it.getOrNull(3)))
                    }
                }
        }
    }

    @JvmStatic
    fun build(path: String) = Navigation(path)

    @JvmStatic
    fun <T> find(function: Class<T>) = ServiceQuery(function, null)

    class Navigation(private val path: String) {
        /**
         * Starts the activity of the path from the top activity, or from the application as a new
         * task when no activity is open.
         */
        fun navigate() {
            // An unknown path throws IllegalArgumentException, and so does any path before init,
            // because routes is still empty.
            val activityClass = routes[path] ?: throw IllegalArgumentException("no route for $path")
            val context: Context = ActivityStackManager.getInstance().getTopActivity() ?: app
            val intent = Intent().setClassName(context, activityClass)
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context === app) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    class ServiceQuery<T>(private val function: Class<T>, private val alias: String?) {
        /**
         * Returns a new query; the receiver keeps its own alias.
         */
        fun named(alias: String) = ServiceQuery(function, alias)

        /**
         * The first registered implementation of the function (with the alias, when one is
         * asked), one instance per implementation; null when none is registered.
         */
        fun get(): T? = synchronized(Router2) {
            // Without an alias, the first entry for the function matches whatever alias that entry
            // has.
            val entry = services.firstOrNull {
                it.function == function.name && (alias == null || it.alias == alias)
            } ?: return null
            function.cast(instances.getOrPut(entry.implementation) {
                // Reflection needs an accessible no-argument constructor, and function.cast throws
                // ClassCastException when the instance is not a T.
                Class.forName(entry.implementation).getDeclaredConstructor().newInstance()
            })
        }

        fun getOrThrow(): T = get() ?: throw IllegalStateException("no ${function.name} service named $alias")
    }
}

/**
 * Interceptors that may supply an object in place of a default one, by the type they supply.
 */
object Router {
    private val interceptors = mutableMapOf<Class<*>, MutableList<(Array<out Any?>) -> Any?>>()

    @JvmStatic
    fun addInterceptor(type: Class<*>, interceptor: (Array<out Any?>) -> Any?) {
        interceptors.getOrPut(type) { mutableListOf() }.add(interceptor)
    }

    @JvmStatic
    fun getInterceptors(type: Class<*>) = Chain(interceptors[type].orEmpty().toList())

    class Chain(private val interceptors: List<(Array<out Any?>) -> Any?>) {
        /** The first non-null answer of the interceptors, in the order they were added. */
        fun proceed(vararg args: Any?): Any? = interceptors.firstNotNullOfOrNull { it(args) }
    }
}
