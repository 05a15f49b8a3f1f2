/**
 * Empty public class with no fields, methods or constructors.
 */
public class PlaceholderStub {
}
