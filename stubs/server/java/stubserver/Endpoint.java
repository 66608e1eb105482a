package stubserver;

/** One server call: returns the reply body (String, or byte[] after r.type(...)); null answers 404. */
public interface Endpoint {
	Object handle(Req r) throws Exception;
}
