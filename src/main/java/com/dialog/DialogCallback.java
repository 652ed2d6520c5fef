package com.dialog;

/**
 * The licence entry that an {@link EntryPanel} shows: its state, texts, licence agreement and activation.
 */
public interface DialogCallback
{
  /**
   * When false, EntryPanel shows its empty text in each value and an error-coloured state instead
   * of this entry.
   */
  boolean isAvailable();

  String getInputText();

  String getValueText();

  /** @return the optional extra field, or null to hide it */
  String getFieldText();

  boolean isChecked();

  boolean isActive();

  /** @return the state text, or null */
  String getMeaning();

  /** @return the type shown after the state text, or null */
  Object getType();

  /** @return the licence agreement text */
  String getTarget();

  String getSource();

  /** Activates the entry once its licence agreement is accepted. */
  void activate();
}
