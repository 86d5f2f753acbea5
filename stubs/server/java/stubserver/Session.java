// Backend stand-in (stubs/server): a client's session, found by its SESSION cookie.
package stubserver;

class Session {
    String uid;
}
