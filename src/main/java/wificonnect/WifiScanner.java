package wificonnect;

/**
 * Wi-Fi network scanner of the wificonnect module. The sale detail screen only keeps a field of
 * this type and calls nothing on it (the printer list is WifiListViewActivity's), so the class has
 * no members yet.
 */
public class WifiScanner {
}
