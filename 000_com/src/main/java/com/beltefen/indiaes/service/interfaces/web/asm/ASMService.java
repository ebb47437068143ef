package com.beltefen.indiaes.service.interfaces.web.asm;

public interface ASMService
{
}
