// Stand-in for Glide FactoryPools.Factory (internal of the engine pool).
package factory;

public interface ObjectFactory {
    Object create();
}
