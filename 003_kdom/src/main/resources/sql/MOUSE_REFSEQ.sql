# DISCOVERYdb's queries for MOUSE_REFSEQ, on the tables of the REFSEQ parser built under the name MOUSE_REFSEQ
# (schema/MOUSE_REFSEQ.xml, a copy of schema/REFSEQ.xml: the plug-in finds the class's tables by its name,
# the parser names them from the datasource name; columns keep AK_REFSEQ__...). The entry id is
# the RefSeq accession (e.g. NM_000014), quoted.
[KEYWORD]
FIELD_ACCESSION SELECT accession FROM MOUSE_REFSEQ__DATA WHERE %accession% LIKE '@keyword@'
FIELD_ANNOTATION SELECT accession FROM MOUSE_REFSEQ__DATA WHERE %definition% LIKE '@keyword@'
FIELD_SEQUENCE SELECT accession FROM MOUSE_REFSEQ__DATA WHERE %SEQUENCE_N% LIKE '@keyword@'
[CORE]
FIELD_ANNOTATION SELECT definition FROM MOUSE_REFSEQ__DATA WHERE accession='@FIELD_ACCESSION@'
FIELD_SEQUENCE SELECT SEQUENCE_N FROM MOUSE_REFSEQ__DATA WHERE accession='@FIELD_ACCESSION@'
FIELD_SEQUENCE_LENGTH SELECT LENGTH(SEQUENCE_N) FROM MOUSE_REFSEQ__DATA WHERE accession='@FIELD_ACCESSION@'
