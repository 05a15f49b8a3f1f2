/*
 * Adds no members, so an implementation needs only the two AdHost methods.
 */
package ad.container;

public interface ExtendedAdHost extends AdHost {

}
