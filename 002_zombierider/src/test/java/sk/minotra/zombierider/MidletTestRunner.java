package sk.minotra.zombierider;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, but with the MIDlet bridge (javax.microedition.*) loaded into the
 * sandbox beside the Android classes it uses (Robolectric leaves every javax.* class to the
 * system class loader), and the game's classes instrumented so that they run on its clock.
 */
public class MidletTestRunner extends RobolectricTestRunner {

	public MidletTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Starts from Robolectric's usual configuration and adds to it.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// the game's own classes read Robolectric's clock, which moves only as the test moves it
		b.addInstrumentedPackage("sk.minotra.zombierider.");
		// The builder's fields are copied into an anonymous subclass, because only a subclass can
		// change shouldAcquire.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// The sandbox loader loads acquired classes, so the bridge links against the
				// sandbox's Android classes, not the real ones.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
