/*
 * Returns the reject-all filter for every holder type.
 */
package filters;

public final class DefaultFilterFactory implements FilterFactory {
	@Override
	public final Filter filterFor(final int holderType) {
		return RejectAllFilter.REJECT_ALL;
	}
}
