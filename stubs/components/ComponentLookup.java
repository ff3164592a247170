// Stand-in for the components runtime's container, which hands a registrar its dependencies.
package components;

public interface ComponentLookup {
    Object get(Class type);
}
