// Stand-in for the camera and consent libraries' state callbacks.
package camera;

import android.hardware.camera2.CaptureResult;

public interface ConsentProvider {
    AdStorageState getConsentState();

    ConnectionType getConnectionType();

    DeviceState getDeviceState();

    HealthStatus getHealthStatus();

    CaptureResult getCaptureResult();
}
