/*
 * Generic listener: a callback taking data and load values, plus two no-argument hooks.
 */
package unnamed;

public abstract interface AsyncRequestListener<T1, T2> {
	public void callback(T1 data, T2 load);
	
	public void willCallback();
	
	public void willRequest();
}
