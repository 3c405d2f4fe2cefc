/*
 * Stand-in of the chain's server (backend stand-in): one endpoint. The answer object is
 * serialized with Gson (LinkedHashMap / List for JSON objects and arrays).
 */
package backend;

import java.util.Map;

interface Route {
    Object answer(Data data, Map<String, String> p, String baseUrl) throws Exception;
}
