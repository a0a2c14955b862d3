/*
 * Unwraps an Outcome: a success yields its value, and an error is stored in lastError and
 * signalled by the shared StacklessException.
 */
package com.zalmeza.android.fpjs_pro_internal;

import kotlin.NoWhenBranchMatchedException;

public final class ResponseParser implements ResultConverter2 {
   public ErrorResult lastError;

   @Override
   public final Object convert(Outcome outcome) throws StacklessException {
      if (outcome instanceof SuccessResult) {
         return ((SuccessResult)outcome).value;
      } else if (outcome instanceof ErrorResult) {
         // The thrown instance is the same object on every failure, so the error's details are
         // available only through lastError, which each failure overwrites.
         this.lastError = (ErrorResult)outcome;
         throw StacklessException.INSTANCE;
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }
}
