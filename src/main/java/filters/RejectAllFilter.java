/*
 * Filter that rejects every item; exposes shared instances of itself and of the default factory.
 */
package filters;

public final class RejectAllFilter implements Filter {
	
	public static final RejectAllFilter REJECT_ALL = new RejectAllFilter();
	public static final DefaultFilterFactory DEFAULT_FACTORY = new DefaultFilterFactory();
	
	@Override
	public final boolean accepts(final Object item, final Object filter) {
		return false;
	}
}
