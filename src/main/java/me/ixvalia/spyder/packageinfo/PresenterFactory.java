/*
 * Supplies the Presenter to the activity's lazy holder. Kotlin's lazy calls invoke on first use,
 * and this returns a new Presenter; the shared INSTANCE keeps no state.
 */
package me.ixvalia.spyder.packageinfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PresenterFactory extends Lambda<Presenter> implements Function0<Presenter> {
   public static final PresenterFactory INSTANCE;

   static {
      INSTANCE = new PresenterFactory();
   }

   PresenterFactory() {
      // super(0) declares the arity of zero, matching Function0.
      super(0);
   }

   @Override
   public final Presenter invoke() {
      return this.createPresenter();
   }

   public final Presenter createPresenter() {
      return new Presenter();
   }
}
