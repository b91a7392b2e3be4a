/*
 * Supplies a Filter chosen by an integer holder type.
 */
package filters;

public interface FilterFactory {
    Filter filterFor(int holderType);
}
