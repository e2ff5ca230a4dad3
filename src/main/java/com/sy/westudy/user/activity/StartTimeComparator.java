/*
 * Casts both raw arguments to VideoItemModel and compares b's start time against a's, so a sort
 * puts the largest start time first.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.live.model.VideoItemModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders video items by start time, newest first.
public final class StartTimeComparator<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return ComparisonsKt.compareValues(((VideoItemModel)b).getStartTime(), ((VideoItemModel)a).getStartTime());
   }
}
