// Backend stand-in (stubs/server): a refusal, answered as {"code":code,"msg":msg}.
package stubserver;

public class ApiError extends Exception {

    public final int code;
    /** What the refusal answers under "result", when the app reads more than code and msg. */
    public Object result;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** The usual refusal of a request the rules don't allow. */
    public static ApiError refuse(String msg) {
        return new ApiError(1, msg);
    }

    /** The same refusal, answering this result. */
    public ApiError with(Object result) {
        this.result = result;
        return this;
    }
}
