package com.sy.westudy.group.bean;

/**
 * An entry of the tzUserVOList array in GroupInfo and DakaGroupDetailInfo. No caller reads its
 * fields yet, so it declares none.
 */
public class TzGroupUser {
}
