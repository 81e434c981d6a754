package com.beltavia.dm.model;

/**
 * The attributes of an electronic declaration handed to the submission assistant.
 */
public interface IEDeclarationAttributes {
}
