// Stand-in for the retrofit2 types the code names (its build names the response class h): the callback.
package retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, h<T> response);

    void onFailure(Call<T> call, Throwable t);
}
