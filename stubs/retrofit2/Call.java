// Stand-in for the retrofit2 types the code names (its build names the response class h): a call.
package retrofit2;

public interface Call<T> {
}
