void msaoaidsec_stub(void) {}
