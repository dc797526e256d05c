// Stand-in for the phone's device-discovery system service interface (vivo.devicediscovery), not
// served by any registry: only the members this project calls.
package vivo.devicediscovery;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceDiscoveryService extends IInterface {
    /** Closes the discovery dialog the system shows for the given caller. */
    void closeDialog(String caller) throws RemoteException;
}
