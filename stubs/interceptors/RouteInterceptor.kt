// Stand-in: an interceptor installed on a route.
package interceptors

class RouteInterceptor(val name: String)
