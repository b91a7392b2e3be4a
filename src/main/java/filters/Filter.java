package filters;

public interface Filter {
	
	/**
	 * Decides whether an item passes; true means it is accepted.
	 */
	boolean accepts(Object item, r1.a_2 filter);
}
