// Stand-in for the retrofit2 types the code names (its build names the response class h): a response, f() is its body.
package retrofit2;

public class h<T> {
    private final T body;

    public h(T body) {
        this.body = body;
    }

    public T f() {
        return body;
    }
}
