/*
 * Callback contract for a Bluetooth GATT session: connection progress, service discovery, replies
 * to password and setting writes, start of data transfer, and parsed step, real-time step, time,
 * battery, message and scale results delivered as iChoice types.
 */
package ble;

import iChoice.iChoiceBatteryLevel;
import iChoice.iChoiceDataPack;
import iChoice.iChoiceTime;

public interface OnBleGattListener
{
	public void onConnecting();
	public void onConnected();
	public void onDisConnected();
	public void onGattDiscovered();
	public void onPasswordRespondReceived(boolean response);
	public void onSettingRespondReceived(boolean response);
	public void onReceivingDataStarted();
	public void onStepDataReceived(iChoiceDataPack dataPack);
	public void onRealTimeStepDataReceived(iChoiceDataPack dataPack);
	public void onTimeReceived(iChoiceTime time);
	public void onBatteryLevelReceived(iChoiceBatteryLevel level);
	public void onMsgReceived(String msg);
	public void onScaleDataReceived();
}
