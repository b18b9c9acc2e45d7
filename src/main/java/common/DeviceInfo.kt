/*
 * Passes the device name through from AppDevice.deviceName().
 */
package common

import app.common.AppDevice

object DeviceInfo {
    fun getDeviceName(): String = AppDevice.deviceName()
}
