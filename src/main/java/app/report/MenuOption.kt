/*
 * A fixed set of moderation menu entries, each a singleton whose title is both shown in the list
 * and matched back when picked.
 */
package app.report

sealed class MenuOption(val title: String)
{
    object CopyUserId : MenuOption("Copy user Id")
    object CopyUserName : MenuOption("Copy user name")
    object BanUser : MenuOption("Ban user")
    object DeviceBanUser : MenuOption("Device ban user")
    object SimulateCrash : MenuOption("for simulate crash")
}
