/*
 * Bundles eight data sources and exposes their readings wrapped in supplier or source objects.
 * These come either through the public getters or through dispatchComponent, which picks one of
 * six static builders by a selector computed from its integer arguments. The builders receive the
 * instance as args[0]. Each method also moves the callIndexA and callIndexB counters, and several
 * throw when the new sum has the wrong parity, so success depends on earlier calls.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class FingerprintComponents {
   // Rolling counters mixed into the control-flow checks
   private static int callIndexA;
   private static int callIndexB = 1;
   /**
    * Each getter reads the field shown in its body. For example, getNetworkInfo wraps
    * cameraSource.queryCameras() and getMemoryInfo wraps screenSource.memoryInfo().
    */
   private final MemberProvider deviceSource;
   private final TimestampSource timestampSource;
   private final EntryListSource sensorSource;
   private final InputDeviceSource inputDeviceSource;
   private final ScreenSource screenSource;
   private final CameraListProvider cameraSource;
   private final DeviceInfoSource glEsVersionSource;
   private final NamedSource systemSource;

   public FingerprintComponents(MemberProvider deviceSource, TimestampSource timestampSource, EntryListSource sensorSource, InputDeviceSource inputDeviceSource, ScreenSource screenSource, CameraListProvider cameraSource, DeviceInfoSource glEsVersionSource, NamedSource systemSource) {
      super();
      this.deviceSource = deviceSource;
      this.timestampSource = timestampSource;
      this.sensorSource = sensorSource;
      this.inputDeviceSource = inputDeviceSource;
      this.screenSource = screenSource;
      this.cameraSource = cameraSource;
      this.glEsVersionSource = glEsVersionSource;
      this.systemSource = systemSource;
   }

   private static Object createHardwareInfo(Object[] args){
      // args[0] must be a FingerprintComponents, or the cast throws ClassCastException.
      // hardwareInfo() is called and wrapped before the parity check, so it runs even when the
      // call then throws. Success needs callIndexA even, since callIndexA + 113 must be odd.
      FingerprintComponents components = (FingerprintComponents)args[0];
      IntegerSupplier supplier = new IntegerSupplier(components.deviceSource.initialMemberCount());
      int index = callIndexA;
      int next = (index & 113) + (index | 113);
      callIndexB = next % 128;
      if (next % 2 == 0) {
         throw null;
      }
      return supplier;
   }


   private static Object createBatteryInfo(Object[] args){
      FingerprintComponents components = (FingerprintComponents)args[0];
      // This reads callIndexB and needs callIndexB + 77 even, so callIndexB must be odd; for
      // example, 1 gives 78, which becomes callIndexA.
      LongSupplier supplier = new LongSupplier(components.timestampSource.getCreatedTime());
      int index = callIndexB;
      int next = (index & 77) + (index | 77);
      callIndexA = next % 128;
      if (next % 2 != 0) {
         throw null;
      }
      return supplier;
   }

   // Selects the component builder from the mixed arguments
   public static Object dispatchComponent(int a, int b, int c,
                                                 int d, int e, int f, Object[] args) {
      // The masks and sum mix the arguments with wrapping int products. Selector values 1 to 5
      // pick a named builder, and every other value builds the battery supplier.
      int notB = ~b;
      int notE = ~e;
      int notD = ~d;
      int maskA = ~(notB | d) | ~(notE | notD | b);
      int maskB = ~(d | (notE | b)) | ~(notD | notB);
      int maskC = ~(notB | notE);
      int sum = e + b + f + 563899752 * c + 667302295 * a;
      int sumSquared = sum * sum;
      int mix = e * -901935710 + 144807674 + b * -901935710 + maskA * 171 + maskB * 171 + maskC * 171 + f * -901935539
              + c * 42244168 + a * -913566613 + sumSquared * -1006501888;
      int selector = e * 1426164010 - 416808960 + 1426164010 * b + maskA * 480671447 + maskB * 480671447 + 480671447 * maskC
              + 1906835456 * f + -1270874112 * c + 1914175488 * a + -1995833344 * sumSquared + mix * mix * -1006239744;
      switch (selector) {
         case 1:
            return createHardwareInfo(args);
         case 2:
            return createCpuInfo(args);
         case 3: {
            // Cases 3 to 5 build inline with no parity check. Each sets callIndexB to callIndexA
            // plus 21, 81 or 125, modulo 128.
            FingerprintComponents components = (FingerprintComponents)args[0];
            TypedListSupplier supplier = new TypedListSupplier(components.sensorSource.getEntries());
            int index = callIndexA;
            callIndexB = (((index | 21) << 1) - (index ^ 21)) % 128;
            return supplier;
         }
         case 4: {
            FingerprintComponents components = (FingerprintComponents)args[0];
            ListSupplier supplier = new ListSupplier(components.inputDeviceSource.listDevices());
            callIndexB = (callIndexA + 81) % 128;
            return supplier;
         }
         case 5: {
            FingerprintComponents components = (FingerprintComponents)args[0];
            ReflectiveStringDecoder decoder = new ReflectiveStringDecoder(components.deviceSource.memberCache());
            int index = callIndexA;
            callIndexB = (((index | 125) << 1) - (index ^ 125)) % 128;
            return decoder;
         }
         default:
            return createBatteryInfo(args);
      }
   }

   private static Object createCpuInfo(Object[] args) {
      FingerprintComponents components = (FingerprintComponents)args[0];
      // ((index | 53) << 1) - (index ^ 53) equals index + 53, so this needs callIndexA even.
      LongValueSupplier supplier = new LongValueSupplier(components.timestampSource.getModifiedTime());
      int index = callIndexA;
      int next = ((index | 53) << 1) - (index ^ 53);
      callIndexB = next % 128;
      if (next % 2 == 0) {
         throw null;
      }
      return supplier;
   }

   public final CpuInfoSource getAppInfo() {
      CpuInfoSource source = new CpuInfoSource(this.deviceSource.markerValue());
      // This needs callIndexA even; the wrapper is already built when the check runs.
      int next = callIndexA + 49;
      callIndexB = next % 128;
      if (next % 2 == 0) {
         throw null;
      }
      return source;
   }

   public final PlainStringSource getMemoryInfo() {
      PlainStringSource source = new PlainStringSource(this.screenSource.memoryInfo());
      int index = callIndexB;
      callIndexA = (((index | 9) << 1) - (index ^ 9)) % 128;
      return source;
   }

   public final RuntimeStringSource getStorageInfo() {
      RuntimeStringSource source = new RuntimeStringSource(this.glEsVersionSource.glEsVersion());
      // This needs callIndexA even; otherwise the division by zero throws ArithmeticException
      // after storageInfo() has already been read.
      int next = callIndexA + 21;
      callIndexB = next % 128;
      if (next % 2 == 0) {
         int trap = 45 / 0;
      }
      return source;
   }

   public final ItemListSupplier getNetworkInfo() {
      ItemListSupplier supplier = new ItemListSupplier(this.cameraSource.queryCameras());
      callIndexA = (callIndexB + 49) % 128;
      return supplier;
   }

   public final ConstantStringSource getScreenInfo() {
      ConstantStringSource source = new ConstantStringSource(this.screenSource.screenInfo());
      int index = callIndexB;
      // (index & 55) + (index | 55) equals index + 55, so callIndexB must be odd.
      int next = (index & 55) + (index | 55);
      callIndexA = next % 128;
      if (next % 2 != 0) {
         throw null;
      }
      return source;
   }

   public final TextSupplier getSystemInfo() {
      TextSupplier supplier = new TextSupplier(this.systemSource.getName());
      callIndexA = (callIndexB + 123) % 128;
      return supplier;
   }

   public final StringSupplier getLocaleInfo() {
      StringSupplier supplier = new StringSupplier(this.systemSource.getVersion());
      int index = callIndexB;
      // There is no check here; for example, callIndexB 1 gives callIndexA 126.
      callIndexA = (((index | 125) << 1) - (index ^ 125)) % 128;
      return supplier;
   }
}
