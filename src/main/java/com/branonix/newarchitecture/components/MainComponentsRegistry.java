/*
 * Registers the app's custom Fabric components into a ComponentFactory through a native peer made
 * by initHybrid. The fabricjni library is loaded once, when the class is initialized, and each
 * call to register builds a new registry bound to the given factory.
 */
package com.branonix.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

public class MainComponentsRegistry {
    static {
        SoLoader.loadLibrary("fabricjni");
    }

    /**
     * Holds the native peer, so that the peer lives as long as this object.
     */
    private final HybridData mHybridData;

    private native HybridData initHybrid(ComponentFactory componentFactory);

    private MainComponentsRegistry(ComponentFactory componentFactory) {
        mHybridData = initHybrid(componentFactory);
    }

    public static MainComponentsRegistry register(ComponentFactory componentFactory) {
        return new MainComponentsRegistry(componentFactory);
    }
}
