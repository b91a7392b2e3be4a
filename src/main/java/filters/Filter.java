/*
 * Predicate deciding whether an item passes a given filter value.
 */
package filters;

public interface Filter {
	
	boolean accepts(Object item, Object filter);
}
