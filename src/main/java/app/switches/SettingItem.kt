/*
 * Defines the closed set of row models for the settings list: a notification switch row and a
 * personal-setup row. Each compares by field values rather than identity and prints its fields in
 * toString.
 */
package app.switches

sealed class SettingItem {
    class SwitchItem(
        val switch: NotificationItem,
        var enableMask: Boolean = false
    ) : SettingItem() {
        override fun toString(): String {
            return "Switch(switch=$switch, enableMask=$enableMask)"
        }
      /**
       * Equal only when both the notification and the mask flag match. Because enableMask is a
       * var, flipping it changes both equality and hashCode.
       */
      override  fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SwitchItem) return false

            if (switch != other.switch) return false
            if (enableMask != other.enableMask) return false

            return true
        }
        override fun hashCode(): Int {
            var result = switch.hashCode()
            result = 31 * result + enableMask.hashCode()
            return result
        }
    }

    /**
     * switchValue is mutable, and equality and hashing depend on it, so changing it while the item
     * is a key in a hash set or map breaks later lookups.
     */
    class PersonalSetupItem(
        var switchValue: Boolean
    ) : SettingItem() {
        override fun toString(): String {
            return "PersonalSetup(switchValue=$switchValue)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PersonalSetupItem) return false

            // Equality rests on this one flag, so PersonalSetupItem(true) equals any other
            // PersonalSetupItem(true).
            if (switchValue != other.switchValue) return false

            return true
        }
        override fun hashCode(): Int {
            return switchValue.hashCode()
        }
    }
}
