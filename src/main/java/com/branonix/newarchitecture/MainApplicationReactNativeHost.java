/*
 * Configures the React Native host for the new architecture by supplying the package list, the
 * JavaScript entry module, the TurboModule delegate builder and the Fabric UIManager. Autolinked
 * packages are joined by GooglePlacePackage. getJSIModulePackage puts core and app-specific Fabric
 * components into one ComponentFactory, together with the view managers from the instance manager.
 * Developer support is turned off.
 */
package com.branonix.newarchitecture;

import android.app.Application;

import com.branonix.branonix.GooglePlacePackage;
import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.branonix.newarchitecture.components.MainComponentsRegistry;
import com.branonix.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationReactNativeHost extends ReactNativeHost {
  public MainApplicationReactNativeHost(Application application) {
    super(application);
  }

  @Override
  public boolean getUseDeveloperSupport() { return false; }

  @Override
  protected List<ReactPackage> getPackages() {
    // The autolinked packages come from PackageList, and GooglePlacePackage is appended to that
    // same list before it is returned.
    List<ReactPackage> packages = new PackageList(this).getPackages();
    packages.add(new GooglePlacePackage());

    return packages;
  }

  @Override
  protected String getJSMainModuleName() {
    // Name of the JS main module the host loads, which resolves to index.js.
    return "index";
  }

  @Override
  protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
    // The TurboModule manager uses this builder to create a
    // MainApplicationTurboModuleManagerDelegate over the host's packages.
    return new MainApplicationTurboModuleManagerDelegate.Builder();
  }


  /**
   * Installs the core Fabric components and the components from the custom registry.
   */
  @Override
  protected JSIModulePackage getJSIModulePackage() {
    return new JSIModulePackage() {
      @Override
      public List<JSIModuleSpec> getJSIModules(
          final ReactApplicationContext reactApplicationContext,
          final JavaScriptContextHolder jsContext) {
        List<JSIModuleSpec> specs = new ArrayList<>();
        specs.add(
            new JSIModuleSpec() {

              @Override
              public JSIModuleType getJSIModuleType() {
                // This spec supplies the UIManager JSI module, which Fabric renders through.
                return JSIModuleType.UIManager;
              }

              @Override
              public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                final ComponentFactory componentFactory = new ComponentFactory();
                // Core components are registered first, and the app's own registry then adds its
                // components to the same factory.
                CoreComponentsRegistry.register(componentFactory);

                // Here we register components from custom components registry.
                MainComponentsRegistry.register(componentFactory);

                final ReactInstanceManager reactInstanceManager = getReactInstanceManager();
                // The instance manager's view managers are wrapped in a registry so that Fabric
                // can still render views built with them.
                final ViewManagerRegistry viewManagerRegistry = new ViewManagerRegistry(reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));

                return new FabricJSIModuleProvider(
                    reactApplicationContext,
                    componentFactory,
                    ReactNativeConfig.DEFAULT_CONFIG,
                    viewManagerRegistry);
              }
            });
        return specs;
      }
    };
  }
}
