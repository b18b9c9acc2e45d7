/*
 * Folds the detail statuses into one summary status; Java calls it through class
 * PersonalNotifyDetailKt.
 */
@file:JvmName("PersonalNotifyDetailKt")

package com.privolor.waveradio.dto.api.user

/**
 * Get status of notify details
 */
fun List<PersonalNotifyDetail>.toNotifyStatus(): PersonalNotifyDto.Status {
    // An empty list also yields Enable, since all is true when there are no elements.
    if(all { it.getStatus() == PersonalNotifyDetail.Status.Enable }) {
        return PersonalNotifyDto.Status.Enable
    } else if(all { it.getStatus() == PersonalNotifyDetail.Status.Disable }) {
        return PersonalNotifyDto.Status.Disable
    } else {
        // Mixed, Dummy or unknown (null) statuses all end up here.
        return PersonalNotifyDto.Status.Custom
    }
}
