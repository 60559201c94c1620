/*
 * Dialog click handler that ignores which button was pressed and forwards its stored exception,
 * context, title and message, plus the controller's shared instance, to ErrorReporter.reportError.
 */
package com.brivenix.scorefinger.errors;

import android.content.Context;
import android.content.DialogInterface;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.ErrorReporter;

public class ErrorDialogListener implements DialogInterface.OnClickListener {

  Context context;
  Exception exception;
  String message;
  String title;

  public ErrorDialogListener(Context context, Exception exception, String title, String message) {
    this.context = context;
    this.exception = exception;
    this.title = title;
    this.message = message;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    ErrorReporter.reportError(exception, context, BaseBallGameController.getInstance(), title, message);
  }

}
